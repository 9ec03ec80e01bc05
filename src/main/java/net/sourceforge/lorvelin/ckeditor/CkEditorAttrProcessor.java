/*
 * Thymeleaf attribute processor for the ckeditor attribute. It registers jQuery, CKEditor and the
 * dialect script, then lets CkEditorCommand replace the element with an editor and drop the
 * attribute.
 */
package net.sourceforge.lorvelin.ckeditor;

import net.sourceforge.lorvelin.LorveLin;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

@SuppressWarnings("UnusedDeclaration")
public class CkEditorAttrProcessor extends AbstractAttrProcessor {
  private LorveLin dialect;

  public CkEditorAttrProcessor(LorveLin dialect) {
    super("ckeditor");
    this.dialect = dialect;
  }

  @Override
  public int getPrecedence() {
    // Same precedence as the autocomplete processor, and later than the carousel's 301.
    return 10000;
  }

  @Override
  public ProcessorResult processAttribute(Arguments arguments, Element element, String attributeName) {
    dialect.addScript(arguments, "jqueryJs");
    dialect.addScript(arguments, "ckeditorJs");
    dialect.addScript(arguments, "dialectJs");

    new CkEditorCommand(arguments, element, attributeName).execute();
    return ProcessorResult.OK;
  }
}
