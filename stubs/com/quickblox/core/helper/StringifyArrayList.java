// Stand-in for the QuickBlox SDK: the list type used for tags and user ids.
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<T> extends ArrayList<T> {
}
