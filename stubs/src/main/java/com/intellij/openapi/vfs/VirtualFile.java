// Stand-in for the IDE platform API: not the real implementation.
// A virtual file over a real file or folder.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class VirtualFile {
  private final Path file;

  /**
   * Unlike the platform, where VirtualFile is abstract and files come from a file system, this one
   * is built directly from a path, made absolute and normalized.
   */
  public VirtualFile(Path file) {
    this.file = file.toAbsolutePath().normalize();
  }

  public String getName() {
    return file.getFileName() == null ? file.toString() : file.getFileName().toString();
  }

  public String getPath() {
    return file.toString().replace('\\', '/');
  }

  public VirtualFile getParent() {
    return file.getParent() == null ? null : new VirtualFile(file.getParent());
  }

  public boolean isDirectory() {
    return Files.isDirectory(file);
  }

  public VirtualFile[] getChildren() {
    if (!isDirectory()) return new VirtualFile[0];
    try (Stream<Path> children = Files.list(file)) {
      return children.sorted().map(VirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public boolean exists() {
    return Files.exists(file);
  }

  public Path toNioPath() {
    return file;
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    VirtualFile found = new VirtualFile(file.resolve(relativePath));
    return found.exists() ? found : null;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof VirtualFile && ((VirtualFile)other).file.equals(file);
  }

  @Override
  public int hashCode() {
    return file.hashCode();
  }

  @Override
  public String toString() {
    return getPath();
  }
}
