/*
 * Contract for a list of coded actions, reached by index, that can each be shown or hidden.
 */
package app.jalvoro.model;

public interface ActionList
{
    interface Action {

        String getCode();
        void show();
        void hide();
    }

    int size();

    Action get(int i);
}
