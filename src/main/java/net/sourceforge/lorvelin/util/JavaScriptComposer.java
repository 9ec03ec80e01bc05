package net.sourceforge.lorvelin.util;

import java.util.List;

import org.thymeleaf.dom.Document;
import org.thymeleaf.dom.Element;
import org.thymeleaf.dom.Macro;

/**
 * Adds JavaScript to a page.
 */
public final class JavaScriptComposer {

  private JavaScriptComposer() {
  }

  /**
   * Runs the code when the document is ready, from a script at the end of the body.
   * @param document the page
   * @param code JavaScript, written as it is
   */
  public static void addOnDocumentReady(Document document, String code) {
    List<Element> bodies = DomUtils.getElementsByTagName(document, "body");
    if (bodies.isEmpty()) {
      return;
    }
    StringBuilder sb = new StringBuilder();
    sb.append("\n$(document).ready(function() {\n");
    sb.append(code);
    sb.append("});\n");
    Element script = new Element("script");
    script.setAttribute("type", "text/javascript");
    script.addChild(new Macro(sb.toString()));
    bodies.get(0).addChild(script);
  }
}
