package net.sourceforge.lorvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.WebContext;
import org.thymeleaf.exceptions.TemplateProcessingException;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;

/**
 * Renders a page per attribute through a template engine that has the dialect added.
 */
public class LorveLinTest {

  private String render(String template, String tab) {
    ClassLoaderTemplateResolver resolver = new ClassLoaderTemplateResolver();
    resolver.setPrefix("templates/");
    resolver.setSuffix(".html");
    resolver.setTemplateMode("HTML5");
    TemplateEngine engine = new TemplateEngine();
    engine.setTemplateResolver(resolver);
    engine.addDialect(new LorveLin());
    MockServletContext servletContext = new MockServletContext();
    MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
    request.setContextPath("/app");
    if (tab != null) {
      request.addParameter("tab", tab);
    }
    return engine.process(template, new WebContext(request, new MockHttpServletResponse(),
        servletContext, Locale.ENGLISH));
  }

  private static int count(String html, String part) {
    return html.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  @Test
  public void autocomplete() {
    String html = render("autocomplete", null);
    assertFalse(html.contains("lorvelin:"));
    assertTrue(html.contains("<input id=\"autocomplete2\" />"));
    assertTrue(html.contains("$('#autocomplete2').autocomplete({ \n    source:'/app/cities',"));
    assertTrue(html.contains("document.getElementById('cityId').value = ui.item.id;"));
    assertTrue(html.contains("$('#autocomplete2').focus("));
    assertTrue(html.contains("$('#city\\\\.name').autocomplete("));
    assertTrue(html.contains("document.getElementById('city.name').value = ui.item.value;"));
    assertEquals(1, count(html, ".focus("));
  }

  @Test
  public void carousel() {
    String html = render("carousel", null);
    assertTrue(html.contains("<ul id=\"gallery\"><li>1</li></ul><div class=\"clearfix\"></div>"
        + "<a id=\"carousel-prev\" class=\"prev\" href=\"#\" title=\"prev.tip\"><span>Back</span></a>"
        + "<span class=\"linkSeparator\">|</span><a id=\"carousel-next\" class=\"next\" href=\"#\""
        + " title=\"next.tip\"><span>next</span></a><span class=\"linkSeparator\">|</span>"
        + "<a id=\"carousel-play\" class=\"play\" href=\"#\" title=\"play.tip\"><span>play</span></a>"
        + "<div id=\"carousel-pagination\" class=\"pagination\"></div></div>"));
    assertTrue(html.contains("carousel('gallery',75,true);"));
  }

  @Test
  public void ckeditor() {
    String html = render("ckeditor", null);
    assertTrue(html.contains("CKEDITOR.replace('ckeditor1', {"));
    assertTrue(html.contains("filebrowserBrowseUrl : '/app/cms/siteDocumentList.en.html',"));
    assertTrue(html.contains("CKEDITOR.replace('ckeditor2', {\n    forcePasteAsPlainText: true,\n"
        + "        toolbar"));
    assertEquals(1, count(html, "siteDocumentList"));
    assertEquals(2, count(html, "CKEDITOR.replace("));
    assertTrue(html.contains("<textarea></textarea>"));
  }

  @Test
  public void required() {
    String html = render("required", null);
    assertTrue(html.contains("<input class=\"wide required\" />\n<input class=\"wide required\" />\n"
        + "<input />"));
  }

  @Test
  public void script() {
    String html = render("script", null);
    assertTrue(html.contains("<p>before</p><script>greet('World');</script><p>after</p>"));
  }

  @Test
  public void swipebox() {
    String html = render("swipebox", null);
    assertTrue(html.contains("<a href=\"1.jpg\" rel=\"swipebox1 swipebox2\" class=\"swipebox\">"));
    assertTrue(html.contains("<a href=\"2.jpg\" class=\"swipebox\" rel=\"swipebox2\">"));
    assertTrue(html.contains("<a href=\"text.html\">text</a>"));
    assertTrue(html.contains("<a href=\"3.jpg\" class=\"swipebox\" rel=\"swipebox3\">"));
    assertTrue(html.contains("$(\"a.swipebox\").swipebox("));
  }

  @Test
  public void tabs() {
    String html = render("tabs", "#tab-2'");
    assertTrue(html.contains("<div id=\"tabBox-1\"><ul><li><a href=\"#tab-1\">One</a></li>"
        + "<li><a href=\"#tab-2\">Two</a></li></ul>"));
    assertTrue(html.contains("<input name=\"a\" />"
        + "<input name=\"b\" onkeypress=\"nextTab(event, &#39;tabBox-1&#39;); check()\" />"));
    assertTrue(html.contains("<select name=\"c\" onkeypress=\"nextTab(event, &#39;tabBox-1&#39;)\">"));
    assertTrue(html.contains("$(\"#tabBox-1\").tabs(); \n"
        + "$(\"#tabBox-1\").tabs('select', '#tab-2\\u0027');"));
    assertTrue(html.contains("<script type=\"text/javascript\" src=\"/app/lorvelin/lorvelin.js\">"));
  }

  @Test
  public void dialectScriptDefinesItsFunctions() throws Exception {
    String script = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(getClass()
        .getResource("/META-INF/resources/lorvelin/lorvelin.js").toURI())), "UTF-8");
    assertTrue(script.contains("function carousel(id, heightWidthRatio, autoplay) {"));
    assertTrue(script.contains("function nextTab(event, id) {"));
  }

  @Test
  public void eachTabs() {
    String html = render("eachTabs", null);
    assertTrue(html.contains("<div id=\"steps\"><ul id=\"steps-tab-ul\"><li><a href=\"#tab-1\">First"
        + "</a></li><li><a href=\"#tab-2\">Second</a></li></ul><p>intro</p></div>"));
    assertTrue(html.contains("<div title=\"Second\" id=\"tab-2\">"
        + "<input name=\"b\" onkeypress=\"nextTab(event, &#39;steps&#39;)\" /></div>"));
    assertEquals(1, count(html, "$(\"#steps\").tabs();"));
  }

  @Test(expected = TemplateProcessingException.class)
  public void eachTabsWithoutContainer() {
    render("eachTabsMissing", null);
  }

  @Test
  public void warnonexit() {
    String html = render("warnonexit", null);
    assertTrue(html.contains("return 'Changes won\\'t be saved';"));
    assertTrue(html.contains("return 'Don\\'t go';"));
    assertTrue(html.contains("$('form').submit("));
  }

  @Test
  public void head() {
    String html = render("head", null);
    String head = html.substring(html.indexOf("<head>"), html.indexOf("</head>"));
    String jquery = "<script type=\"text/javascript\" src=\"/app/js/jquery.min.js\"></script>";
    assertEquals(1, count(head, jquery));
    assertTrue(head.startsWith("<head><title>head</title>" + jquery
        + "<script type=\"text/javascript\" src=\"/app/js/jquery.carouFredSel.min.js\"></script>"));
    assertTrue(head.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"/app/css/carousel.css\" />"));
    assertEquals(1, count(head, "src=\"/app/js/jquery-ui.min.js\""));
    assertEquals(1, count(head, "href=\"/app/swipebox/css/swipebox.min.css\""));
    assertEquals(9, count(head, "/app/"));
  }
}
