/*
 * An empty package-private class that declares no fields or methods.
 */
package com.dordefen.yosoku.stats;

class StatsPlaceholder {
}
