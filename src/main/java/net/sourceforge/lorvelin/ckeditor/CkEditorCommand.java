/*
 * Replaces a textarea with a CKEditor instance when the first comma-separated expression of the
 * ckeditor attribute evaluates to the string true. execute decides the options, ensures the
 * element has an id, and reads the request context path and the locale language. It passes these
 * to buildJsCode, whose script runs on document ready. The attribute is removed whether or not an
 * editor was added.
 */
package net.sourceforge.lorvelin.ckeditor;

import net.sourceforge.lorvelin.util.DomUtils;
import net.sourceforge.lorvelin.util.JavaScriptComposer;
import net.sourceforge.lorvelin.util.LorveLinUtil;

import org.thymeleaf.Arguments;
import org.thymeleaf.context.IWebContext;
import org.thymeleaf.dom.Element;

public class CkEditorCommand {
  private Arguments arguments;
  private Element element;
  private String attributeName;

  /**
   * Constructor.
   *
   * @param arguments     an instance of <code>Arguments</code>
   * @param element       the element to add the JavaScript to
   * @param attributeName name of the processed attribute
   */
  public CkEditorCommand(Arguments arguments, Element element, String attributeName) {
    this.arguments = arguments;
    this.element = element;
    this.attributeName = attributeName;
  }

  /**
   * Parse the attribute string and add JavaScript to the input DOM.
   */
  protected void execute() {
    String arg = element.getAttributeValue(attributeName);

    String[] args = arg.split(",");
    String upgradeTextareaBoolean = LorveLinUtil.expressionValue(arguments, args[0]).toString();

    // Only the presence of a second token matters: any extra argument turns off the file browser
    // links, whatever its value.
    boolean fileBrowser = true;
    if (args.length > 1) {
      fileBrowser = false;
    }

    if ("true".equals(upgradeTextareaBoolean)) {

      String elementId = DomUtils.getOrCreateId(arguments.getDocument(), element, "ckeditor");

      // The context must be an IWebContext, otherwise this cast throws ClassCastException.
      String contextPath = ((IWebContext) arguments.getContext()).getHttpServletRequest().getContextPath();
      String language = arguments.getContext().getLocale().getLanguage();

      JavaScriptComposer.addOnDocumentReady(arguments.getDocument(),
        buildJsCode(elementId, fileBrowser, contextPath, language));
    }

    element.removeAttribute(attributeName);
  }

  protected String buildJsCode(String elementId, boolean fileBrowser, String contextPath, String language) {
    StringBuilder sb = new StringBuilder();
    // Publishes the context path as a page global before the editor is created.
    sb.append("window.contextPath = '").append(contextPath).append("';\n");
    sb.append("CKEDITOR.replace('").append(elementId).append("', {\n");
    sb.append("    forcePasteAsPlainText: true,\n");

    if (fileBrowser) {
      // The browse URLs embed the context path and the language, e.g. /shop and en give
      // /shop/cms/siteDocumentList.en.html.
      sb.append("    filebrowserBrowseUrl : '").append(contextPath).append("/cms/siteDocumentList.").append(language).append(".html',\n");
      sb.append("    filebrowserImageBrowseUrl : '").append(contextPath).append("/cms/siteImageList.").append(language).append(".html',\n");
    }
    
    // The toolbar rows are fixed and do not depend on the fileBrowser flag.
    sb.append("        toolbar: [\n");
    sb.append("            ['Source', 'Format'],\n");
    sb.append("            ['Bold','Italic','Underline','Strike','-','Subscript','Superscript','RemoveFormat'],\n");
    sb.append("            ['NumberedList','BulletedList','Outdent','Indent','Blockquote','Templates'],\n");
    sb.append("            ['Link','Unlink','Anchor','Image'],\n");
    sb.append("            ['Table','HorizontalRule','SpecialChar'],\n");
    sb.append("            ['JustifyLeft','JustifyCenter','JustifyRight','JustifyBlock'],\n");
    sb.append("            ['Undo','Redo'],\n");
    sb.append("            ['SelectAll','Cut','Copy','PasteText',],\n");
    sb.append("            ['Find','Replace'],\n");
    sb.append("            ['Maximize','Preview','Print','Templates'],\n");
    sb.append("            ['About']\n");
    sb.append("        ]\n");
    sb.append("});\n");
    // Tab (key code 9) is cancelled inside the editor and re-fired as a jQuery keypress on the
    // editor's underlying element, so handlers bound to that element still see it.
    sb.append("CKEDITOR.instances['").append(elementId).append("'].on('key', function(event) {\n");
    sb.append("     if (event.data.keyCode == 9) { \n");
    sb.append("         event.cancel(); \n");
    sb.append("         $(this.element.$).trigger({type:'keypress', keyCode:event.data.keyCode});\n");
    sb.append("     } \n");
    sb.append("});\n");

    return sb.toString();
  }

}
