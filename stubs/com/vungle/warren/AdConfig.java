/* Stand-in for Vungle's AdConfig (stubs/: ad services are not rebuilt): play options, none here. */
package com.vungle.warren;

public class AdConfig {
}
