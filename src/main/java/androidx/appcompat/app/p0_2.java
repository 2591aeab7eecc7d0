package androidx.appcompat.app;

import java.util.List;

/** Result of an invitee search: p tells that the server found more people than it sent, q holds those sent. */
public final class p0_2 {
    public boolean p;
    public List q;
}
