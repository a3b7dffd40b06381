package myCore;

/**
 * The type of GLOBAL.httpServer; nothing starts it.
 */
public class MyHttp {
}
