// Stand-in for SuperSLiM's MissingFirstPositionException (minified b_2), which no registry this
// build reaches serves: thrown when a row carries no section first position.
package com.tonicartos.superslim;

public class b_2 extends RuntimeException {

    public b_2(String message) {
        super(message);
    }
}
