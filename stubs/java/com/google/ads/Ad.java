// Plain stand-in for the mobile ads SDK (an ad service, not rebuilt here).
package com.google.ads;

public interface Ad {
}
