package com.jaltetec.didgah.taskmanagerreference;

public final class R {
    private R() {
    }
}
