// Stand-in for the Umeng share SDK: records what is shared, shows nothing.
package com.umeng.socialize.media;

public interface UMediaObject {
}
