// Stand-in for a library view controller (no registry serves it); only the member UiTask calls.
package controllers;

public interface ViewController {
    void setActive(boolean active);
}
