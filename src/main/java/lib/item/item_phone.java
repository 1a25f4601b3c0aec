/*
 * Pairs a phone label with its number for one entry of a contact's list.
 */
package lib.item;

/**
 * One phone number of a contact: name is its label ("mobile", "home", "work"), num the number.
 */
public class item_phone
{
	public String name;
	public String num;

	public item_phone(String name, String num)
	{
		this.name = name;
		this.num = num;
	}
}
