package net.WelmeRo.license;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to convert accentuated chars to non-accentuated chars.
 * It uses a map made from the iso-1 char code. It is fixed and can't
 * handle new char-sets
 * 
 */
public final class AccentRemover
{
  //----------------------------------------------------------------------
  // Private attributes
  //----------------------------------------------------------------------
  /**
   * A table mapping accentuated chars to non-accentuated ones
   */
  private static Map accentMap;

 static
 {
  accentMap = new HashMap();
        
  accentMap.put(new Character('\u00C0'), "A");
  accentMap.put(new Character('\u00C1'), "A");
  accentMap.put(new Character('\u00C2'), "A");
  accentMap.put(new Character('\u00C3'), "A");
  accentMap.put(new Character('\u00C4'), "A");
  accentMap.put(new Character('\u00C5'), "A");
  accentMap.put(new Character('\u00C6'), "AE");
  accentMap.put(new Character('\u00C7'), "C");
  accentMap.put(new Character('\u00C8'), "E");
  accentMap.put(new Character('\u00C9'), "E");
  accentMap.put(new Character('\u00CA'), "E");
  accentMap.put(new Character('\u00CB'), "E");
  accentMap.put(new Character('\u00CC'), "I");
  accentMap.put(new Character('\u00CD'), "I");
  accentMap.put(new Character('\u00CE'), "I");
  accentMap.put(new Character('\u00CF'), "I");
  accentMap.put(new Character('\u00D1'), "N");
  accentMap.put(new Character('\u00D2'), "O");
  accentMap.put(new Character('\u00D3'), "O");
  accentMap.put(new Character('\u00D4'), "O");
  accentMap.put(new Character('\u00D5'), "O");
  accentMap.put(new Character('\u00D6'), "O");
  accentMap.put(new Character('\u00D8'), "O");
  accentMap.put(new Character('\u00D9'), "U");
  accentMap.put(new Character('\u00DA'), "U");
  accentMap.put(new Character('\u00DB'), "U");
  accentMap.put(new Character('\u00DC'), "U");
  accentMap.put(new Character('\u00DD'), "Y"); 
  accentMap.put(new Character('\u00DF'), "ss");
  accentMap.put(new Character('\u00E0'), "a");
  accentMap.put(new Character('\u00E1'), "a");
  accentMap.put(new Character('\u00E2'), "a");
  accentMap.put(new Character('\u00E3'), "a");
  accentMap.put(new Character('\u00E4'), "a");
  accentMap.put(new Character('\u00E5'), "a");
  accentMap.put(new Character('\u00E6'), "a");
  accentMap.put(new Character('\u00E7'), "c");
  accentMap.put(new Character('\u00E8'), "e");
  accentMap.put(new Character('\u00E9'), "e");
  accentMap.put(new Character('\u00EA'), "e");
  accentMap.put(new Character('\u00EB'), "e");
  accentMap.put(new Character('\u00EC'), "i");
  accentMap.put(new Character('\u00ED'), "i");
  accentMap.put(new Character('\u00EE'), "i");
  accentMap.put(new Character('\u00EF'), "i");
  accentMap.put(new Character('\u00F1'), "n");
  accentMap.put(new Character('\u00F2'), "o");
  accentMap.put(new Character('\u00F3'), "o");
  accentMap.put(new Character('\u00F4'), "o");
  accentMap.put(new Character('\u00F5'), "o");
  accentMap.put(new Character('\u00F6'), "o");
  accentMap.put(new Character('\u00F9'), "u");
  accentMap.put(new Character('\u00FA'), "u");
  accentMap.put(new Character('\u00FB'), "u");
  accentMap.put(new Character('\u00FC'), "u");
  accentMap.put(new Character('\u00FD'), "y");
  accentMap.put(new Character('\u00FF'), "y");
  
 }



//----------------------------------------------------------------------
 // Private constructor
 //----------------------------------------------------------------------
  private AccentRemover(){}

  //----------------------------------------------------------------------
  // Public method
  //----------------------------------------------------------------------
  /**
   * Analyses each character of the string
   * and converts it to an accentless one if necessary.
   *
   * @param accentedText the string to transform
   * @return a string where all accentuated chars has been replaced by non-accentuated ones
   */
  public static String removeAccents(String accentedText)
  {
    /* Compute the size of the buffer to limit memory allocation */
    StringBuffer unaccentedText = new StringBuffer(accentedText.length()+2);
    
    /* For each char, if it is in the map, execute the translation,
       else, just copy the char, because it has no accent */
    for (int i=0;i<accentedText.length(); i++)
    {
      Character currentChar = new Character(accentedText.charAt(i));
      if (accentMap.containsKey(currentChar))
        unaccentedText.append((String)(accentMap.get(currentChar)));
      else
        unaccentedText.append(accentedText.charAt(i));
    }
    return unaccentedText.toString();
  }
}
