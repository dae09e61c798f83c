/*
 * Receives the Base64 JPEG text from Base64ImageTask, or null along with any error.
 */
package net.jalrirel.zenvafen.utils;

public interface Base64Callback  {

    void onDecoded(Exception error, String image);
}
