package net.sourceforge.lorvelin;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import net.sourceforge.lorvelin.autocomplete.AutocompleteAttrProcessor;
import net.sourceforge.lorvelin.carousel.CaroufredselAttrProcessor;
import net.sourceforge.lorvelin.ckeditor.CkEditorAttrProcessor;
import net.sourceforge.lorvelin.required.RequiredAttrProcessor;
import net.sourceforge.lorvelin.script.ScriptAttrProcessor;
import net.sourceforge.lorvelin.swipebox.SwipeboxAttrProcessor;
import net.sourceforge.lorvelin.tabs.EachTabsAttrProcessor;
import net.sourceforge.lorvelin.tabs.TabsAttrProcessor;
import net.sourceforge.lorvelin.util.DomUtils;
import net.sourceforge.lorvelin.warnonexit.WarnOnExitAttrProcessor;

import org.thymeleaf.Arguments;
import org.thymeleaf.context.IWebContext;
import org.thymeleaf.dialect.AbstractDialect;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.IProcessor;

/**
 * The lorvelin dialect: registers the attribute processors under the prefix "lorvelin" and puts
 * the scripts and stylesheets that they need in the page's head.
 */
public class LorveLin extends AbstractDialect {
  private static final Properties ASSETS = loadAssets();

  private static Properties loadAssets() {
    Properties properties = new Properties();
    InputStream in = LorveLin.class.getResourceAsStream("LorveLin.properties");
    try {
      try {
        properties.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw new IllegalStateException("LorveLin.properties cannot be read", e);
    }
    return properties;
  }

  /**
   * @return the attribute prefix, "lorvelin"
   */
  @Override
  public String getPrefix() {
    return "lorvelin";
  }

  /**
   * @return one processor per attribute of the dialect
   */
  @Override
  public Set<IProcessor> getProcessors() {
    Set<IProcessor> processors = new LinkedHashSet<IProcessor>();
    processors.add(new AutocompleteAttrProcessor(this));
    processors.add(new CaroufredselAttrProcessor(this));
    processors.add(new CkEditorAttrProcessor(this));
    processors.add(new RequiredAttrProcessor());
    processors.add(new ScriptAttrProcessor(this));
    processors.add(new SwipeboxAttrProcessor(this));
    processors.add(new TabsAttrProcessor(this));
    processors.add(new EachTabsAttrProcessor(this));
    processors.add(new WarnOnExitAttrProcessor(this));
    return processors;
  }

  /**
   * Puts a script tag for the asset at the end of the page's head, once per page.
   * @param arguments the processing arguments of the page
   * @param key the asset's key in LorveLin.properties
   */
  public void addScript(Arguments arguments, String key) {
    Element script = new Element("script");
    script.setAttribute("type", "text/javascript");
    script.setAttribute("src", assetUrl(arguments, key));
    addToHead(arguments, script, "src");
  }

  /**
   * Puts a stylesheet link for the asset at the end of the page's head, once per page.
   * @param arguments the processing arguments of the page
   * @param key the asset's key in LorveLin.properties
   */
  public void addLink(Arguments arguments, String key) {
    Element link = new Element("link");
    link.setAttribute("rel", "stylesheet");
    link.setAttribute("type", "text/css");
    link.setAttribute("href", assetUrl(arguments, key));
    addToHead(arguments, link, "href");
  }

  /**
   * Puts the named fragment right after the element, for Thymeleaf to include as it goes on.
   * @param arguments the processing arguments of the page
   * @param fragmentName a fragment spec such as "scripts :: hello"
   * @param element the element that the fragment follows
   * @param parameters the fragment's parameters as expressions, in order
   */
  public void addScriptAfter(Arguments arguments, String fragmentName, Element element,
                             String[] parameters) {
    StringBuilder spec = new StringBuilder(fragmentName);
    if (parameters.length > 0) {
      spec.append(" (");
      for (int i = 0; i < parameters.length; i++) {
        spec.append(i > 0 ? ", " : "").append(parameters[i]);
      }
      spec.append(")");
    }
    Element fragment = new Element("div");
    fragment.setAttribute("th:replace", spec.toString());
    element.getParent().insertAfter(element, fragment);
  }

  private String assetUrl(Arguments arguments, String key) {
    String path = ASSETS.getProperty(key);
    if (arguments.getContext() instanceof IWebContext) {
      path = ((IWebContext) arguments.getContext()).getHttpServletRequest().getContextPath() + path;
    }
    return path;
  }

  private void addToHead(Arguments arguments, Element asset, String urlAttribute) {
    List<Element> heads = DomUtils.getElementsByTagName(arguments.getDocument(), "head");
    if (heads.isEmpty()) {
      return;
    }
    String url = asset.getAttributeValue(urlAttribute);
    for (Element queued : DomUtils.getElementsByTagNames(heads.get(0), "script", "link")) {
      if (url.equals(queued.getAttributeValue(urlAttribute))) {
        return;
      }
    }
    heads.get(0).addChild(asset);
  }
}
