package com.talvivia.android.soloclean.storage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory holding media files. path is the parent directory and name the directory's own
 * name, so the directory itself is path + "/" + name.
 */
public class FileFolder {
  private String path;
  private String name;
  private List<CategoryFile> files = new ArrayList<>();

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addFile(CategoryFile file) {
    files.add(file);
  }

  public List<CategoryFile> getFiles() {
    return files;
  }
}
