/*
 * Turns an element with the tabs attribute into a jQuery UI tab box: after queuing the script and
 * stylesheet assets on the shared dialect, TabsCommand builds the tab list and the document-ready
 * script.
 */
package net.sourceforge.lorvelin.tabs;

import net.sourceforge.lorvelin.LorveLin;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

public class TabsAttrProcessor extends AbstractAttrProcessor {
  private LorveLin dialect;

  public TabsAttrProcessor(LorveLin dialect) {
    super("tabs");
    this.dialect = dialect;
  }

  @Override
  public int getPrecedence() {
    // Equal to eachTabs and swipebox, so these run after the required and script processors at 100
    // and 10000.
    return 100000;
  }

  @Override
  public ProcessorResult processAttribute(final Arguments arguments,
                                          final Element   element,
                                          final String    attributeName) {

    // Same assets as eachTabs, dialectJs for the nextTab callbacks; jQuery is queued ahead of
    // jQuery UI.
    dialect.addScript(arguments, "jqueryJs");
    dialect.addScript(arguments, "jqueryUiJs");
    dialect.addScript(arguments, "dialectJs");
    dialect.addLink(arguments, "jqueryUiCss");
    new TabsCommand(arguments, element, attributeName).execute();
    return ProcessorResult.OK;
  }

}
