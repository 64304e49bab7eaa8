// Stand-in for the TagTextView library's content alignment (com.view.text.config.Orientation).
package com.view.text.config;

public enum Orientation {
    LEFT
}
