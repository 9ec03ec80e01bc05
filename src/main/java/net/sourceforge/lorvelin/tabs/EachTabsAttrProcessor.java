/*
 * Adds the element carrying eachTabs as one more tab of the container div named by its value,
 * after queuing the dialect script, jQuery, jQuery UI and its stylesheet.
 */
package net.sourceforge.lorvelin.tabs;

import net.sourceforge.lorvelin.LorveLin;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

public class EachTabsAttrProcessor extends AbstractAttrProcessor {
  private LorveLin dialect;

  public EachTabsAttrProcessor(LorveLin dialect) {
    super("eachTabs");
    this.dialect = dialect;
  }

  @Override
  public int getPrecedence() {
    // Same precedence as the tabs and swipebox processors, so it runs after required and script at
    // 100 and 10000.
    return 100000;
  }

  @Override
  public ProcessorResult processAttribute(final Arguments arguments,
                                          final Element   element,
                                          final String    attributeName) {
    dialect.addScript(arguments, "dialectJs");
    dialect.addScript(arguments, "jqueryJs");
    dialect.addScript(arguments, "jqueryUiJs");
    dialect.addLink(arguments, "jqueryUiCss");
    new EachTabsCommand(arguments, element, attributeName).execute();

    return ProcessorResult.OK;
  }
}
