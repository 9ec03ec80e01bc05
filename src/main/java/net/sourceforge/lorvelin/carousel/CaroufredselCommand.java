/*
 * Expands a carousel attribute into navigation markup and a document-ready call to the carousel
 * JavaScript function. execute parses three comma-separated expressions into carouselId,
 * heightWidthRatio and autoplay. It then appends the controls as children of the element,
 * registers the script and finally removes the attribute.
 */
package net.sourceforge.lorvelin.carousel;

import net.sourceforge.lorvelin.util.JavaScriptComposer;
import net.sourceforge.lorvelin.util.LorveLinUtil;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.dom.Text;

public class CaroufredselCommand {
  private Arguments arguments;
  private Element element;
  private String attributeName;
  private String carouselId;
  private int heightWidthRatio;
  private boolean autoplay;

  /**
   * Constructor.
   * @param arguments an instance of <code>Arguments</code>
   * @param element the element to add the JavaScript to
   * @param attributeName name of the processed attribute
   */
  public CaroufredselCommand(Arguments arguments, Element element, String attributeName) {
    this.arguments = arguments;
    this.element = element;
    this.attributeName = attributeName;
  }

  protected void execute() {
    parseArguments();

    addNavigationElements();

    addJavascriptCode();

    element.removeAttribute(attributeName);
  }

  /**
   * Parse the carousel attribute.
   */
  private void parseArguments() {
    // Each token is trimmed before evaluation, and at least three tokens are needed or the index
    // reads below throw.
    String[] tokens = element.getAttributeValue(attributeName).split(",");

    carouselId = LorveLinUtil.expressionValue(arguments, tokens[0].trim()).toString();

    // The second value must render as a whole number, otherwise Integer.parseInt throws
    // NumberFormatException.
    heightWidthRatio = Integer.parseInt(
      LorveLinUtil.expressionValue(arguments, tokens[1].trim()).toString());

    // Only the exact value autoplay turns autoplay on; anything else, including true, leaves it
    // off.
    autoplay = LorveLinUtil.expressionValue(arguments, tokens[2].trim()).toString().equals("autoplay");
  }

  private void addJavascriptCode() {
    // For id gallery, ratio 3 and autoplay on, this yields carousel('gallery',3,true);
    String script =
      "carousel('" + carouselId + "'," +
        heightWidthRatio + "," +
        autoplay + ");";

    JavaScriptComposer.addOnDocumentReady(arguments.getDocument(), script);
  }

  /**
   * The controls are appended after the element's existing children in this order: clearfix div,
   * prev, separator, next, separator, play, pagination div.
   */
  private void addNavigationElements() {
    addClearDiv();
    addPreviousButton();
    addSeparator();
    addNextButton();
    addSeparator();
    addPlayButton();
    addPaginationDiv();
  }

  private void addClearDiv() {
    Element clearDiv = new Element("div");
    clearDiv.setAttribute("class", "clearfix");
    element.addChild(clearDiv);
  }

  private void addPreviousButton() {
    addButton("prev");
  }

  private void addNextButton() {
    addButton("next");
  }

  private void addPlayButton() {
    addButton("play");
  }

  /**
   * The id and class derive from the name, e.g. play gives id carousel-play. The title and label
   * text come from the template messages name.tip and name.
   */
  private void addButton(String name) {
    Element button = new Element("a");
    button.setAttribute("id", "carousel-" + name);
    button.setAttribute("class", name);
    button.setAttribute("href", "#");
    button.setAttribute("title", LorveLinUtil.templateMessage(arguments, name + ".tip"));

    Element label = new Element("span");
    label.addChild(new Text(LorveLinUtil.templateMessage(arguments, name)));
    button.addChild(label);
    element.addChild(button);
  }

  private void addPaginationDiv() {
    Element paginationDiv = new Element("div");
    paginationDiv.setAttribute("id", "carousel-pagination");
    paginationDiv.setAttribute("class", "pagination");
    element.addChild(paginationDiv);
  }

  private void addSeparator() {
    Element label = new Element("span");
    label.setAttribute("class", "linkSeparator");
    label.addChild(new Text("|"));
    element.addChild(label);
  }
}
