/*
 * Thymeleaf attribute processor for the autocomplete attribute. It queues the jQuery and jQuery UI
 * resources on the shared dialect, then hands the element to AutocompleteCommand, which emits the
 * widget script and strips the attribute.
 */
package net.sourceforge.lorvelin.autocomplete;

import net.sourceforge.lorvelin.LorveLin;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

public class AutocompleteAttrProcessor extends AbstractAttrProcessor {
  private LorveLin dialect;

  public AutocompleteAttrProcessor(LorveLin dialect) {
    super("autocomplete");
    this.dialect = dialect;
  }

  @Override
  public int getPrecedence() {
    // Thymeleaf runs lower precedence values first, so 10000 places this after the carousel
    // processor's 301.
    return 10000;
  }

  @Override
  public ProcessorResult processAttribute(Arguments arguments, Element element, String attributeName) {
    dialect.addScript(arguments, "jqueryJs");
    dialect.addScript(arguments, "jqueryUiJs");
    dialect.addLink(arguments, "jqueryUiCss");
    new AutocompleteCommand(arguments, element, attributeName).execute();
    return ProcessorResult.OK;
  }
}
