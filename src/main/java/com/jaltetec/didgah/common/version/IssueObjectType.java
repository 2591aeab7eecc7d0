package com.jaltetec.didgah.common.version;

/**
 * The server systems whose API version (issue) the app reads.
 */
public enum IssueObjectType {
    KERNEL,
    COMMON,
    DOCUMENT_MANAGER,
    PERSONNEL_SYSTEM,
    FIXED_ASSETS,
    ORGANIZER,
    FILE_MANAGEMENT_SYSTEM,
    TIME_KEEPER,
    JALTETEC_SUPPORT,
    ASSESSMENT,
    PAYROLL,
    INVENTORY,
    WELFARE,
    TASK_MANAGER,
    BPMS,
    EDMS,
    LOGISTICS_COMMON
}
