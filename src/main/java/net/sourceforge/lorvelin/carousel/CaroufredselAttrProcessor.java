/*
 * Thymeleaf attribute processor for the carousel attribute. It registers jQuery, carouFredSel,
 * touch-swipe, the dialect script and the carouFredSel stylesheet, then lets CaroufredselCommand
 * add the navigation markup and the startup call.
 */
package net.sourceforge.lorvelin.carousel;

import net.sourceforge.lorvelin.LorveLin;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

@SuppressWarnings("UnusedDeclaration")
public class CaroufredselAttrProcessor extends AbstractAttrProcessor {

  private LorveLin dialect;

  public CaroufredselAttrProcessor(LorveLin dialect) {
    super("carousel");
    this.dialect = dialect;
  }

  @Override
  public int getPrecedence() {
    // This is lower than the 10000 used by the autocomplete and editor processors, so Thymeleaf
    // applies this one earlier.
    return 301;
  }

  @Override
  public ProcessorResult processAttribute(Arguments arguments,
                                          Element element, String attributeName) {
    dialect.addScript(arguments, "jqueryJs");
    dialect.addScript(arguments, "caroufredselJs");
    dialect.addScript(arguments, "jqueryTouchSwipeJs");
    dialect.addScript(arguments, "dialectJs");
    dialect.addLink(arguments, "caroufredselCss");

    new CaroufredselCommand(arguments, element, attributeName).execute();
    return ProcessorResult.OK;
  }
}
