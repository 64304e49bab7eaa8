// Stand-in for the TagTextView library's tag kinds (com.view.text.config.Type).
package com.view.text.config;

public enum Type {
    URL, IMAGE
}
