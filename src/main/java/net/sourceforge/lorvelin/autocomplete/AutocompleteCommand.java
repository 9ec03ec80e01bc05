/*
 * Turns an autocomplete attribute holding three comma-separated expressions into a jQuery UI
 * autocomplete that is set up on document ready. The three expressions are the source URL, the id
 * of the field that receives the chosen item's id, and a force-selection flag. execute parses the
 * attribute into the fields, ensures the element has an id and builds the script from those
 * fields. Only then does it remove the attribute, so parsing must come before both the id lookup
 * and the script building.
 */
package net.sourceforge.lorvelin.autocomplete;

import net.sourceforge.lorvelin.util.DomUtils;
import net.sourceforge.lorvelin.util.JavaScriptComposer;
import net.sourceforge.lorvelin.util.LorveLinUtil;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;

public class AutocompleteCommand {
  private Arguments arguments;
  private Element element;
  private String attributeName;
  /**
   * Set in execute before buildJsCode reads it; it is generated with the autocomplete prefix when
   * the element had no id.
   */
  private String elementId;
  private String url;
  private String targetId;
  private boolean forceSelection;

  /**
   * Constructor.
   * @param arguments an instance of <code>Arguments</code>
   * @param element the element to add the JavaScript to
   * @param attributeName name of the processed attribute
   */
  public AutocompleteCommand(Arguments arguments, Element element, String attributeName) {
    this.arguments = arguments;
    this.element = element;
    this.attributeName = attributeName;
  }

  /**
   * Parse the attribute string and add JavaScript to the input DOM.
   */
  protected void execute() {
    parseArguments();

    elementId = DomUtils.getOrCreateId(arguments.getDocument(), element, "autocomplete");

    JavaScriptComposer.addOnDocumentReady(arguments.getDocument(), buildJsCode());

    element.removeAttribute(attributeName);
  }

  /**
   * Parse arguments.
   */
  private void parseArguments() {

    // Splits on commas together with any surrounding whitespace, and at least three tokens are
    // needed. For example "@{/cities}, 'cityId', true" gives three expressions, while fewer tokens
    // throw ArrayIndexOutOfBoundsException below.
    String[] tokens = element.getAttributeValue(attributeName).trim().split("\\s*,\\s*");

    url = LorveLinUtil.expressionValue(arguments, tokens[0]).toString();

    targetId = LorveLinUtil.expressionValue(arguments, tokens[1]).toString();

    // The comparison is against the String "true", so forceSelection is set only when the
    // evaluated value equals that string.
    forceSelection = "true".equals(LorveLinUtil.expressionValue(arguments, tokens[2]));
  }

  /**
   * Construct the JavaScript code.
   */
  private String buildJsCode() {

    // The escaped id is used only inside jQuery selectors; the getElementById calls below take the
    // raw id.
    String escapedId = LorveLinUtil.escapeDots(elementId);

    StringBuilder sb = new StringBuilder();

    sb.append("$('#").append(escapedId).append("')").append(".autocomplete({ \n");
    sb.append("    source:'").append(url).append("', \n");
    sb.append("    delay: 200, \n");
    sb.append("    minLength: 2, \n");
    // On selection the item's id goes into the target field, the target's onchange handler runs if
    // one is set, and the item's value is written back into this input.
    sb.append("    select: function(event, ui) { \n");
    sb.append("        if (ui.item) { \n");
    sb.append("            document.getElementById('").append(targetId).append("').value = ui.item.id; \n");
    sb.append("            if (document.getElementById('").append(targetId).append("').onchange) { \n");
    sb.append("                document.getElementById('").append(targetId).append("').onchange(); \n");
    sb.append("            } \n");
    sb.append("            document.getElementById('").append(elementId).append("').value = ui.item.value; \n");
    sb.append("        } \n");
    sb.append("    } \n");
    sb.append("}); \n");

    // With forced selection there are three handlers. Focusing clears both fields. Enter with no
    // chosen id clears the text and blocks the default action. A change with no chosen id also
    // clears the text, so free text without a picked item is not kept.
    if (forceSelection) {
      sb.append("$('#").append(escapedId).append("')").append(".focus(function(event) { \n");
      sb.append("        document.getElementById('").append(targetId).append("').value = ''; \n");
      sb.append("        document.getElementById('").append(elementId).append("').value = ''; \n");
      sb.append("}); \n");

      sb.append("$('#").append(escapedId).append("')").append(".keypress(function(event) { \n");
      sb.append("        if (event.keyCode == 13) {; \n"); //'enter'
      sb.append("            if (!document.getElementById('").append(targetId).append("').value) { \n");
      sb.append("                document.getElementById('").append(elementId).append("').value = ''; \n");
      sb.append("                event.preventDefault(); \n");
      sb.append("            } \n");
      sb.append("        }; \n");
      sb.append("}); \n");

      sb.append("$('#").append(escapedId).append("')").append(".change(function(event) { \n");
      sb.append("        if (!document.getElementById('").append(targetId).append("').value) { \n");
      sb.append("            document.getElementById('").append(elementId).append("').value = ''; \n");
      sb.append("        } \n");
      sb.append("}); \n");
    }

    return sb.toString();
  }
}
