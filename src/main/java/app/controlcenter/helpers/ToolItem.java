/*
 * Result of buildTool: a label plus either a drawable id or an app package, chosen by isResource.
 */
package app.controlcenter.helpers;

public class ToolItem {

    public int iconRes;

    public boolean isResource;
    public String label = "";
    public String packageName = "";

}
