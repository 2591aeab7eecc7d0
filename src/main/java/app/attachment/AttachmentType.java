/*
 * Kinds of attachment parent; stored by ordinal, so constant order matters.
 */
package app.attachment;

public enum AttachmentType
{
    TYPE_JALRETO,

    TYPE_AGENDA,

    TYPE_OUTPUT
}
