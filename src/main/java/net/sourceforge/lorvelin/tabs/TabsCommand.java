/*
 * Builds a jQuery UI tab box from one element when its tabs attribute evaluates to true. Each
 * direct div child becomes a tab: it gets an id, a list entry with a title and a keypress hook on
 * its last form field, and the assembled list is inserted at the front of the element. A
 * document-ready script then starts the tabs and, if the web request carries a tab parameter,
 * selects that tab with the value escaped for JavaScript.
 */
package net.sourceforge.lorvelin.tabs;

import java.util.List;

import net.sourceforge.lorvelin.util.DomUtils;
import net.sourceforge.lorvelin.util.JavaScriptComposer;
import net.sourceforge.lorvelin.util.LorveLinUtil;

import org.thymeleaf.Arguments;
import org.thymeleaf.context.IWebContext;
import org.thymeleaf.dom.Element;
import org.thymeleaf.dom.Text;
import org.thymeleaf.standard.expression.StandardExpressionProcessor;

public class TabsCommand {
  /**
   * Request parameter whose first value picks the tab selected at load.
   */
  private static final String TAB_PARAM = "tab";
  private Arguments arguments;
  private Element   element;
  private String    attributeName;

  public TabsCommand(final Arguments arguments,
                     final Element   element,
                     final String    attributeName) {
    this.arguments = arguments;
    this.element = element;
    this.attributeName = attributeName;
  }

  protected void execute() {
    String origValue = element.getAttributeValue(attributeName);
    Object value = LorveLinUtil.expressionValue(arguments, origValue);
    if ("true".equals(value.toString())) {
      String id = DomUtils.getOrCreateId(arguments.getDocument(),
          element, "tabBox-");
      addTabAnchors(arguments, element, id);

      StringBuilder sb = new StringBuilder();
      sb.append("$(\"#").append(id).append("\").tabs(); \n");
      // preselect the tab named by the request parameter
      IWebContext context = (IWebContext) arguments.getContext();
      if (context.getRequestParameters().get(TAB_PARAM) != null) {
        String tab = context.getRequestParameters().get(TAB_PARAM)[0];
        sb.append("$(\"#").append(id).append("\").tabs('select', '")
            .append(escapeJs(tab)).append("');\n");
      }
      JavaScriptComposer.addOnDocumentReady(arguments.getDocument(),
          sb.toString());
    }

    element.removeAttribute(attributeName);
  }

  // Escapes a value for use inside a single-quoted JavaScript string
  private static String escapeJs(final String value) {
    StringBuilder sb = new StringBuilder();
    for (char c : String.valueOf(value).toCharArray()) {
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
          || c == '&' || c < 0x20) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  private String getTitle(final Arguments args,
                          final Element element) {

    String title;

    // A literal title wins over th:title, which is evaluated here; with neither, the tab reads
    // Untitled.
    if (LorveLinUtil.notEmpty(element.getAttributeValue("title"))) {
      title = element.getAttributeValue("title");
    } else if (LorveLinUtil.notEmpty(element.getAttributeValue("th:title"))) {
      title = StandardExpressionProcessor.processExpression(args,
          element.getAttributeValue("th:title")).toString();
    } else {
      title = "Untitled";
    }
    return title;
  }

  private void addTabAnchors(Arguments arguments,
                             Element element,
                             String id) {

    Element ul = new Element("ul");

    for (Element child : element.getElementChildren()) {
      // Only direct div children become tabs, matched on the original tag name; other children
      // stay as they are.
      if ("div".equals(child.getOriginalName())) {
        String title = getTitle(arguments, child);
        String aId = DomUtils.getOrCreateId(arguments.getDocument(),
            child, "tab-");
        Element li = new Element("li");
        Element anchor = new Element("a");
        anchor.setAttribute("href", "#" + aId);
        anchor.addChild(new Text(title));
        li.addChild(anchor);
        ul.addChild(li);
        // The hook is given the box id, not the tab's id.
        addNextTab(child, id);
      }
    }
    // Inserted before the first child node of any kind, so the list precedes any leading text as
    // well.
    element.insertBefore(element.getFirstChild(), ul);
  }

  private void addNextTab(final Element element, final String id) {
    final List<Element> children
        = DomUtils.getElementsByTagNames(element, "input", "select", "textarea");

    if (!children.isEmpty()) {
      Element lastChild = children.get(children.size() - 1);

      String callback = "nextTab(event, '" + id + "')";

      String attName = "onkeypress";
      if (LorveLinUtil.notEmpty(lastChild.getAttributeValue(attName))) {
        callback += "; " + lastChild.getAttributeValue(attName);
      }

      lastChild.setAttribute("onkeypress", callback);
    }
  }
}
