/*
 * Replaces an element carrying the script attribute with a script fragment: the value names the
 * fragment plus optional parameters, the shared LorveLin dialect receives the fragment, the
 * element and the parameters through addScriptAfter, and the element is then dropped.
 */
package net.sourceforge.lorvelin.script;

import net.sourceforge.lorvelin.LorveLin;
import net.sourceforge.lorvelin.util.DomUtils;
import net.sourceforge.lorvelin.util.LorveLinUtil;
import net.sourceforge.lorvelin.util.ScriptParametersExtractor;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

public class ScriptAttrProcessor extends AbstractAttrProcessor {

  /**
   * Number of leading comma-separated values, the fragment name, ahead of the optional parameters.
   */
  private final static int REQUIRED_ATTRIBUTE_VALUES_LENGTH = 1;
  private LorveLin dialect;

  public ScriptAttrProcessor(LorveLin dialect) {
    super("script");
    this.dialect = dialect;
  }

  @Override
  public int getPrecedence() {
    return 10000;
  }

  @Override
  public ProcessorResult processAttribute(final Arguments arguments,
                                          final Element   element,
                                          final String    attributeName) {

    // The fragment name is evaluated from the first comma-separated value, while the parameters
    // come from the raw, unevaluated text after it.
    String fragmentName = LorveLinUtil.expressionValue(arguments, element
        .getAttributeValue(attributeName).split(",")[0]).toString();
    // Because the value is split at every comma, the fragment expression in the first part must
    // hold no comma of its own.
    String[] parameters = ScriptParametersExtractor.optionalParameters(element
        .getAttributeValue(attributeName).split(","),
        REQUIRED_ATTRIBUTE_VALUES_LENGTH);

    dialect.addScriptAfter(arguments, fragmentName, element, parameters);
    // Removal comes after addScriptAfter, which is handed the element as its reference.
    DomUtils.removeElement(element);

    return ProcessorResult.OK;
  }

}
