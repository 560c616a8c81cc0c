package net.WelmeRo.license;

/**
 * this class is used to convert numbers from one base to another
 * the base must be between 2 and 62 included :
 * 0-9 for numbers, 10-35 for letter A-Z and 36-61 for letter a-z
 */
public final class BaseConverter
{
  //----------------------------------------------------------------------
  // Private attributes
  //----------------------------------------------------------------------
  /** Quotient of the division */
  private static String quotient;
  /** Remainder of the division */
  private static String remainder;

  
  //----------------------------------------------------------------------
  // Private constructor
  //----------------------------------------------------------------------
  /** A private constructor to forbid the creation of instances of this static class */
  private BaseConverter() {}
  
  
  //----------------------------------------------------------------------
  // Public method
  //----------------------------------------------------------------------
  /**
   * Converts a number written in the source base to the destination base.
   *
   * @return the converted number, or an empty string if a base is out of range
   */
  public static String convertBase(String digits,      // digits to convert
                                   int source,         // source base
                                   int destination)    // destination base
  {
    //Check if bases are between 2 and 62
    if (source <= 1 || source > 62 || destination <= 1 || destination > 62)
      return "";
    String numberInDestBase = "";
    do
    {   
      divide(destination, source, digits);
      numberInDestBase = remainder + numberInDestBase;
      digits = quotient;
    }while (parseDigits(quotient, source) != 0L);
    return numberInDestBase;
  }
  
  /**
   * Converts a digit value to the corresponding char.
   *
   * @param c the digit value to convert
   * @return a char from [0-9A-Za-z] depending of the value
   */
  public static char digitChar(long c)
  {
    return c < 10 ? (char)(c+'0') :
           c < 36 ? (char)(c+'A'-10) :
                    (char)(c+'a'-36);
  }
  
  
  //----------------------------------------------------------------------
  // Private methods
  //----------------------------------------------------------------------
  /**
   * Parses the digits in the given base, stopping at the first invalid char.
   *
   * @param digits the digits to parse
   * @param base   the base of the digits
   * @return the parsed value
   */
  private static long parseDigits(String digits, int base)
  {
    long value = 0L;
    for (int ii=0; ii<digits.length(); ii++)
    {
      char parsedDigit = digits.charAt(ii);
      long digit = parsedDigit >= 'a' && parsedDigit <= 'z' ? parsedDigit - 'a' + 36 :
                   parsedDigit >= 'A' && parsedDigit <= 'Z' ? parsedDigit - 'A' + 10 :
                   parsedDigit >= '0' && parsedDigit <= '9' ? parsedDigit - '0' :
                   -1;
      if (digit == -1)
        break;
      value = value * base + digit;
    }
    return value;
  }
  
  /**
   * Long division of a number written in base b, digit by digit,
   * so that large numbers don't overflow.
   * Stores the quotient (in base b) and the remainder digit.
   */
  private static void divide(long n,      // divisor
                             int b,       // base
                             String m)    // dividend
  {
    long value  = 0L;  // int value of current digit
    String buff = "";  // remainder from previous iteration
    quotient    = "";
    
    // for each digit of m ...
    for(int i=0, l=m.length(); i<l; i++)
    {
      // ... append to buffer ...
      value = parseDigits(buff+m.charAt(i), b);
      long qi= value/n;
      if (b != 10)
      {
        quotient+=formatDigits(qi, b);
        buff     = formatDigits(value%n, b);
      }
      else // a digit is a digit in base 10
      {
        // ...append to quotient ...
        quotient+=String.valueOf(qi);
        buff   = String.valueOf(value%n);
      }
    }
    // the last remainder is the next digit of the result
    remainder    = String.valueOf(digitChar(value%n));
  }

  /**
   * The name say it all
   *
   * @param n the base
   * @param b the number to format
   * @return the number formated in string with the given base
   */
  private static String formatDigits(long b, long n)
  {
    if (b == 0) return "0";
    String s = "";
    
    while (b > 0)
    {
      s = digitChar(b % n) + s;
      b = b/n;
    }
    return s;
  }
}
