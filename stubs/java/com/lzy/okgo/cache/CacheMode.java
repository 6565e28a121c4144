// Stand-in for OkGo 2.x CacheMode: DEFAULT is plain HTTP (no local cache); both modes behave alike here.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE
}
