/*
 * Empty MouseAdapter subclass whose type marks the listeners InputBlocker adds, so it can find and
 * remove them later.
 */
package com.tormenex.ui;

import java.awt.event.MouseAdapter;

final class BlockingMouseAdapter extends MouseAdapter
{
}
