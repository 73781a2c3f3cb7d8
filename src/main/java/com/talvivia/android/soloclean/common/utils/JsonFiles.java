/*
 * Reads and writes small text files under a .json name, appending the extension when the caller
 * leaves it out, so "hotWords" and "hotWords.json" name the same file. Both methods catch and
 * print every IOException, so callers never see a failure, only an empty read or an unwritten
 * file.
 */
package com.talvivia.android.soloclean.common.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class JsonFiles {

  public static String readJsonFile(String fileName) {
    if (!fileName.endsWith(".json")) {
      fileName += ".json";
    }

    File f = new File(fileName);
    StringBuffer sb = new StringBuffer();
    //Read text from file
    BufferedReader br = null;
    try {

      br = new BufferedReader(new FileReader(f));
      String text;
      // Lines are joined without separators, which drops line breaks; a missing file leaves the
      // buffer empty, and the method returns "".
      while ((text = br.readLine()) != null) {
        sb.append(text);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (br != null) {
        try {

          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }

      }
    }
    return sb.toString();
  }

  /**
   * @param fileName ".json" is appended when missing
   */
  public static void writeJsonFile(String folder, Object obj, String fileName) {
    if (!fileName.endsWith(".json")) {
      fileName += ".json";
    }
    BufferedWriter bw = null;


    // folder is concatenated directly, so it must end with a separator, e.g. "/cache/" +
    // "hotWords.json".
    File f = new File(folder + fileName);
    if (!f.exists()){
      try {
        f.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    try {
      // FileWriter truncates the file, so each write replaces all previous content.
      bw = new BufferedWriter(new FileWriter(f));
      bw.write(obj.toString());
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
