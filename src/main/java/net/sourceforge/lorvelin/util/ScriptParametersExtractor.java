package net.sourceforge.lorvelin.util;

/**
 * Splits the values of an attribute into required and optional ones.
 */
public final class ScriptParametersExtractor {

  private ScriptParametersExtractor() {
  }

  /**
   * @param values the attribute's comma-separated values
   * @param requiredLength how many leading values are required
   * @return the values after the required ones, trimmed; empty when there are none
   */
  public static String[] optionalParameters(String[] values, int requiredLength) {
    if (values.length <= requiredLength) {
      return new String[0];
    }
    String[] optional = new String[values.length - requiredLength];
    for (int i = 0; i < optional.length; i++) {
      optional[i] = values[requiredLength + i].trim();
    }
    return optional;
  }
}
