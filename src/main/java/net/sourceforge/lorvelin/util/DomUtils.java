package net.sourceforge.lorvelin.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.thymeleaf.dom.Document;
import org.thymeleaf.dom.Element;
import org.thymeleaf.dom.NestableNode;

/**
 * Look-ups and changes on Thymeleaf's DOM.
 */
public final class DomUtils {

  private DomUtils() {
  }

  /**
   * @param document the page
   * @param element an element of the page
   * @param prefix the prefix of a new id
   * @return the element's id; when it has none, the prefix followed by the smallest number from 1
   *     on that no element of the page has as its id, which is set on the element
   */
  public static String getOrCreateId(Document document, Element element, String prefix) {
    String id = element.getAttributeValue("id");
    if (LorveLinUtil.notEmpty(id)) {
      return id;
    }
    Set<String> ids = new LinkedHashSet<String>();
    for (Element e : getElementsByTagNames(document)) {
      ids.add(e.getAttributeValue("id"));
    }
    int n = 1;
    while (ids.contains(prefix + n)) {
      n++;
    }
    element.setAttribute("id", prefix + n);
    return prefix + n;
  }

  /**
   * @param document the page
   * @param tagName the element name
   * @param id the id
   * @return the first element with that name and id, or null
   */
  public static Element getElementById(Document document, String tagName, String id) {
    for (Element e : getElementsByTagName(document, tagName)) {
      if (id.equals(e.getAttributeValue("id"))) {
        return e;
      }
    }
    return null;
  }

  /**
   * @param node the node to search
   * @param name an element name
   * @return the node's descendants with that name, in document order
   */
  public static List<Element> getElementsByTagName(NestableNode node, String name) {
    return getElementsByTagNames(node, name);
  }

  /**
   * @param node the node to search
   * @param names element names; none means any name
   * @return the node's descendants with one of the names, in document order
   */
  public static List<Element> getElementsByTagNames(NestableNode node, String... names) {
    List<Element> found = new ArrayList<Element>();
    collect(node, Arrays.asList(names), found);
    return found;
  }

  private static void collect(NestableNode node, List<String> names, List<Element> found) {
    for (Element child : node.getElementChildren()) {
      if (names.isEmpty() || names.contains(child.getNormalizedName())) {
        found.add(child);
      }
      collect(child, names, found);
    }
  }

  /**
   * Adds a value to a space-separated attribute, unless it is there already.
   * @param element the element
   * @param attributeName the attribute, such as "class" or "rel"
   * @param value the value to add
   */
  public static void addAttributeValue(Element element, String attributeName, String value) {
    Set<String> values = getValues(element, attributeName);
    if (values.add(value)) {
      StringBuilder sb = new StringBuilder();
      for (String v : values) {
        sb.append(sb.length() > 0 ? " " : "").append(v);
      }
      element.setAttribute(attributeName, sb.toString());
    }
  }

  /**
   * @param element the element
   * @return the space-separated values of its rel attribute, empty when it has none
   */
  public static Set<String> getRelValues(Element element) {
    return getValues(element, "rel");
  }

  private static Set<String> getValues(Element element, String attributeName) {
    Set<String> values = new LinkedHashSet<String>();
    String value = element.getAttributeValue(attributeName);
    if (LorveLinUtil.notEmpty(value)) {
      values.addAll(Arrays.asList(value.trim().split("\\s+")));
    }
    return values;
  }

  /**
   * Takes the element out of its parent.
   * @param element the element
   */
  public static void removeElement(Element element) {
    element.getParent().removeChild(element);
  }
}
