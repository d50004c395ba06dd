package com.qq.gdt.action;

/** Stand-in for the attribution SDK's action helpers; each is logged as a GDTAction action. */
public class ActionUtils {
    public static void onCheckout(String type, String name, String id, int num, boolean isVirtual, String virtualCurrencyName,
                                  String currency, boolean success) {
        GDTAction.logAction("CHECKOUT:" + id + ":" + num + ":" + currency);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.logAction("CREATE_ROLE:" + roleName);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.logAction("UPDATE_LEVEL:" + level);
    }
}
