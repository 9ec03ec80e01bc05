package net.sourceforge.lorvelin.util;

import org.thymeleaf.Arguments;
import org.thymeleaf.standard.expression.StandardExpressionProcessor;
import org.thymeleaf.util.MessageResolutionUtils;

/**
 * Expression, message and string helpers shared by the commands.
 */
public final class LorveLinUtil {

  private LorveLinUtil() {
  }

  /**
   * @param arguments the processing arguments
   * @param expression a Thymeleaf standard expression, such as "@{/cities}" or "'cityId'"
   * @return the expression's value
   */
  public static Object expressionValue(Arguments arguments, String expression) {
    return StandardExpressionProcessor.processExpression(arguments, expression);
  }

  /**
   * @param arguments the processing arguments
   * @param key a message key
   * @return the template's message for the key in the context's locale, or the key itself
   */
  public static String templateMessage(Arguments arguments, String key) {
    String message = MessageResolutionUtils.resolveMessageForTemplate(arguments, key, new Object[0], false);
    return message == null ? key : message;
  }

  /**
   * @param value a string or null
   * @return true when the value is neither null nor ""
   */
  public static boolean notEmpty(String value) {
    return value != null && value.length() > 0;
  }

  /**
   * @param value an id
   * @return the id with each dot escaped for a jQuery selector in a single-quoted JavaScript string
   */
  public static String escapeDots(String value) {
    return value.replace(".", "\\\\.");
  }

  /**
   * @param value a text
   * @return the text with a backslash before each single and double quote
   */
  public static String escapeQuotes(String value) {
    return value.replace("'", "\\'").replace("\"", "\\\"");
  }
}
