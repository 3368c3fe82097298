/*
 * Lets cart objects expose a string identifier through one shared method.
 */
package app.cart;

public interface Identifiable {

    String getIdentifier();

}
