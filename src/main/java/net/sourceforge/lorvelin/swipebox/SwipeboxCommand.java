package net.sourceforge.lorvelin.swipebox;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.lorvelin.util.DomUtils;
import net.sourceforge.lorvelin.util.JavaScriptComposer;
import net.sourceforge.lorvelin.util.LorveLinUtil;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;

/**
 * Gives every anchor that contains an img under the element the class "swipebox" and one shared
 * rel, then registers the plugin call.
 */
public class SwipeboxCommand {
  private final Arguments arguments;
  private final Element element;
  private final String attributeName;

  /**
   * @param arguments the arguments for this processor
   * @param element root element to which this attribute is attached
   * @param attributeName the name of the Thymeleaf custom attribute
   */
  public SwipeboxCommand(final Arguments arguments,
                         final Element element,
                         final String attributeName) {
    this.arguments = arguments;
    this.element = element;
    this.attributeName = attributeName;
  }

  protected void execute() {
    String origValue = element.getAttributeValue(attributeName);
    Object value = LorveLinUtil.expressionValue(arguments, origValue);
    // Only the exact string "true" enables the gallery; the attribute is removed in every case.
    if ("true".equals(value.toString())) {
      addSwipebox(element);

      StringBuilder sb = new StringBuilder();

      // The selector covers the whole page, so it also matches anchors marked by other elements.
      sb.append("$(\"a.swipebox");
      sb.append("\").swipebox(");
      sb.append("    { hideBarsDelay: 3000 }");
      sb.append(");\n");
      JavaScriptComposer.addOnDocumentReady(arguments.getDocument(), sb.toString());
    }

    element.removeAttribute(attributeName);
  }

  private void addSwipebox(final Element element) {
    // Holds all descendant anchors, whether or not they contain images.
    final List<Element> anchors = DomUtils.getElementsByTagName(element, "a");

    // The shared rel groups these anchors into one gallery; rels already on the page's anchors are
    // avoided, so each element keeps a gallery of its own.
    String rel = findUniqueRelValue(DomUtils.getElementsByTagName(arguments.getDocument(), "a"));

    for (Element a : anchors) {
      if (hasAImgInside(a)) {
        DomUtils.addAttributeValue(a, "class", "swipebox");
        DomUtils.addAttributeValue(a, "rel", rel);
      }
    }
  }

  private String findUniqueRelValue(final List<Element> anchors) {
    final Set<String> rels = new HashSet<String>();
    int i = 1;
    String candidate = null;

    for (Element anchor : anchors) {
      rels.addAll(DomUtils.getRelValues(anchor));
    }

    // Counts up from 1: with existing rels {swipebox1, swipebox2}, the result is swipebox3.
    do {
      candidate = "swipebox" + (i++);
    } while (rels.contains(candidate));

    return candidate;
  }

  private boolean hasAImgInside(final Element element) {
    return DomUtils.getElementsByTagName(element, "img").size() > 0;
  }
}
