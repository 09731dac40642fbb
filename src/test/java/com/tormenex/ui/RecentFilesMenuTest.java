/*
 * Checks the ordering rules of RecentFilesMenu. Each added file goes to the top, and a file
 * already listed moves there instead of appearing twice. The oldest file drops off past the size
 * limit, and item labels are numbered from 1 by position.
 */
package com.tormenex.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class RecentFilesMenuTest {

  @Test
  void newestFirstWithinTheSizeLimit() {
    final RecentFilesMenu menu = new RecentFilesMenu("recent", 3);
    final File a = new File("a.jks"), b = new File("b.jks"), c = new File("c.jks"), d = new File("d.jks");
    for (final File file : new File[] { a, b, c }) {
      menu.addItem(new RecentFileMenuItem(menu, file));
    }
    assertArrayEquals(new File[] { c, b, a }, menu.getFiles());

    // Adding a again moves it from last to first, so c,b,a becomes a,c,b with still three items.
    menu.addItem(new RecentFileMenuItem(menu, a));
    assertArrayEquals(new File[] { a, c, b }, menu.getFiles());
    menu.addItem(new RecentFileMenuItem(menu, d));
    assertArrayEquals(new File[] { d, a, c }, menu.getFiles());
    assertEquals(3, menu.getItemCount());
    assertEquals("2 a.jks", menu.getItem(1).getText());

    // Removal matches by file through a new item. c moves up to index 1, so its label becomes "2
    // c.jks".
    menu.removeItem(new RecentFileMenuItem(menu, a));
    assertArrayEquals(new File[] { d, c }, menu.getFiles());
    assertEquals("2 c.jks", menu.getItem(1).getText());
  }
}
