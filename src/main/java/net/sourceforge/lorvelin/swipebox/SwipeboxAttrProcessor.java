/*
 * Requests the jQuery, swipebox script and swipebox stylesheet assets from the shared dialect for
 * every swipebox attribute, then lets SwipeboxCommand decide from the attribute's value whether to
 * mark the element's image links.
 */
package net.sourceforge.lorvelin.swipebox;

import net.sourceforge.lorvelin.LorveLin;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

public class SwipeboxAttrProcessor extends AbstractAttrProcessor {

  private final LorveLin dialect;

  public SwipeboxAttrProcessor(LorveLin dialect) {
    super("swipebox");
    this.dialect = dialect;
  }

  @Override
  public int getPrecedence() {
    return 100000;
  }

  @Override
  public ProcessorResult processAttribute(final Arguments arguments,
                                          final Element element,
                                          final String attributeName) {

    // Assets are queued before, and regardless of, the true check made inside SwipeboxCommand.
    dialect.addScript(arguments, "jqueryJs");
    dialect.addScript(arguments, "swipeboxJs");
    dialect.addLink(arguments, "swipeboxCss");
    new SwipeboxCommand(arguments, element, attributeName).execute();
    return ProcessorResult.OK;
  }
}
