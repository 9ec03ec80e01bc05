/*
 * Turns each element with eachTabs into one tab of a container div whose id is the attribute's
 * evaluated value. The first call for a container creates its tab list and the document-ready
 * script; every call appends a list entry linking to the element and hooks the keypress of its
 * last form field. Shared state lives only in the document.
 */
package net.sourceforge.lorvelin.tabs;

import java.util.List;

import net.sourceforge.lorvelin.util.DomUtils;
import net.sourceforge.lorvelin.util.JavaScriptComposer;
import net.sourceforge.lorvelin.util.LorveLinUtil;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Document;
import org.thymeleaf.dom.Element;
import org.thymeleaf.dom.Text;
import org.thymeleaf.exceptions.TemplateProcessingException;

public class EachTabsCommand {
  private Arguments arguments;
  private Element   element;
  private String    attributeName;

  public EachTabsCommand(final Arguments arguments,
                         final Element   element,
                         final String    attributeName) {
    this.arguments = arguments;
    this.element = element;
    this.attributeName = attributeName;
  }

  protected void execute() {
    String origValue = element.getAttributeValue(attributeName);
    Object value = LorveLinUtil.expressionValue(arguments, origValue);
    String id = value.toString();
    // The container must be set up first, since addTabAnchor appends to the list it creates.
    Element container = initializeTabContainer(arguments.getDocument(), id);

    addNextTab(element, id);
    addTabAnchor(arguments.getDocument(), container, element);
    element.removeAttribute(attributeName);
  }

  private Element initializeTabContainer(Document document, String id) {
    Element box = DomUtils.getElementById(document, "div", id);
    if (box == null) {
      throw new TemplateProcessingException("Tab container with id -" + id
          + "- not found");
    }

    // For a value of steps the list gets the id steps-tab-ul; finding that id later means the list
    // and its script already exist.
    String ulId = id + "-tab-ul";

    if (DomUtils.getElementById(document, "ul", ulId) == null) {
      Element ul = new Element("ul");
      ul.setAttribute("id", ulId);
      if (box.hasChildren()) {
        // The list goes ahead of the first element child so that addTabAnchor can reach it through
        // getFirstElementChild.
        box.insertBefore(box.getFirstElementChild(), ul);
      } else {
        box.addChild(ul);
      }

     // a single tab gets no tab bar
     StringBuilder sb = new StringBuilder();
     // This runs in the browser after all tabs have added their entries, so the count is the final
     // one.
     sb.append("if ($(\"#").append(ulId).append(" li\").length == 1) {\n");
     sb.append("    $(\"#").append(ulId).append("\").remove(); \n");
     sb.append("} else { \n");
     sb.append("    $(\"#").append(id).append("\").tabs();\n");
     sb.append("} \n");
     JavaScriptComposer.addOnDocumentReady(document, sb.toString());
    }

    return box;
  }

  private void addTabAnchor(Document document,
                            Element container,
                            Element element) {

    String title = element.getAttributeValue("title");
    String id = DomUtils.getOrCreateId(document, element, "tab-");
    Element li = new Element("li");
    Element anchor = new Element("a");
    anchor.setAttribute("href", "#" + id);
    anchor.addChild(new Text(title));
    li.addChild(anchor);
    // Relies on the list still being the container's first element child.
    container.getFirstElementChild().addChild(li);
  }

  private void addNextTab(final Element element, final String id) {
    final List<Element> children
        = DomUtils.getElementsByTagNames(element, "input", "select", "textarea");

    if (!children.isEmpty()) {
      Element lastChild = children.get(children.size() - 1);

      String callback = "nextTab(event, '" + id + "')";

      String attName = "onkeypress";
      // An existing handler is kept after the call: onkeypress=check() becomes nextTab(event,
      // 'steps'); check().
      if (LorveLinUtil.notEmpty(lastChild.getAttributeValue(attName))) {
        callback += "; " + lastChild.getAttributeValue(attName);
      }

      lastChild.setAttribute("onkeypress", callback);

    }
  }
}
