/*
 * Holds one menu row: an int image value, an int id, a name, a notification count kept as text,
 * and a selection marker that starts empty. getUnreadCount turns the text into a number, returning
 * 0 instead of failing when the text is null or not a whole number.
 */
package com.bridator.vegidelivery.model;

public class MenuDto {

    private int menuItemImage;
    private int menuItemId;
    private String menuItemName;
    private String menuNotification;
    private String menuSelectStatus = "";

    public String getMenuSelectStatus() {
        return menuSelectStatus;
    }

    public void setMenuSelectStatus(String menuSelectStatus) {
        this.menuSelectStatus = menuSelectStatus;
    }

    public int getMenuItemImage() {
        return menuItemImage;
    }

    public void setMenuItemImage(int menuItemImage) {
        this.menuItemImage = menuItemImage;
    }

    public String getMenuNotification() {
        return menuNotification;
    }

    public void setMenuNotification(String menuNotification) {
        this.menuNotification = menuNotification;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }
    /**
     * Integer.parseInt does not trim. So "7" gives 7, but " 7", "7+" or "" give 0, because the
     * exception is swallowed.
     */
    public int getUnreadCount() {
        int count = 0;
        try{
                if (menuNotification != null) {
                    count = Integer.parseInt(menuNotification);
                }
        }catch (Exception e){}
        return  count;
    }


}
