package com.dordefen.yosoku.monitor;

/**
 * empty placeholder class
 */
class Placeholder {
}
