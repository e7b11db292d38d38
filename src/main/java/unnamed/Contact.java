/*
 * An item registers itself in its project's branch list as it is built, and takes its id from that
 * list's size. Links it makes go into its own list, and it keeps a separate list for items that
 * link to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import types.Category;

/**
 * An item of a project that links to others of its project, and knows those that link to it; with its
 * number, category, owner, date, description, and named values and amounts.
 */
public class Contact extends Node4 {

    private final Entry project;
    private final int id;
    private final Contact owner;
    private final String code;
    /**
     * Every item starts as UNDEFINED.
     */
    private Category category = Category.UNDEFINED;
    /**
     * The date is the moment the item was built.
     */
    private final Date date = new Date();
    private String description = "";
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, Double> amounts = new HashMap<>();
    private final List<Node4> links = new ArrayList<>();
    private final List<Node4> backlinks = new ArrayList<>();

    /** A new item among the branches of the project; it is owned by the owner, or by itself where that is null. */
    public Contact(Entry project, String name, String code, Contact owner) {
        super(name);
        this.project = project;
        this.code = code;
        // An item with no owner given owns itself, so getOwner never returns null.
        this.owner = owner == null ? this : owner;
        // The id is read before the item adds itself, so an item added to a list of four gets 5.
        this.id = project.getBranches().size() + 1;
        project.getBranches().add(this);
    }

    public Object getProject() {
        return project;
    }

    public int getId() {
        return id;
    }

    public Category getCategory() {
        return category;
    }

    public Contact getOwner() {
        return owner;
    }

    public String getCode() {
        return code;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public Double getAmount(String key) {
        return amounts.get(key);
    }

    /**
     * The live list is returned, so a caller's changes show in the item.
     */
    public List<Node4> getLinks() {
        return links;
    }

    public void link(Contact other) {
        // No duplicate check: linking twice lists the other twice. Only this item's links change;
        // its backlinks and the other item's lists stay as they are.
        links.add(other);
    }

    /** The items that link to this one. */
    public List<Node4> getBacklinks() {
        return backlinks;
    }
}
