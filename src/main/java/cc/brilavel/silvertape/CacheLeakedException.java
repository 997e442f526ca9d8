/*
 * Thrown by Cache's get, put and delete when Cache.init has not run.
 */
package cc.brilavel.silvertape;

public class CacheLeakedException extends Exception {
}
