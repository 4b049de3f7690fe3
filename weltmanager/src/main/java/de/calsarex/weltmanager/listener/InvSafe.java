/*
 * Handles clicks in a world-creation chest menu. Clicking one of slots 19 to 21 copies that item
 * into slot 4 as the world type choice, and clicking one of slots 23 to 25 copies it into slot 5
 * as the environment choice. Slot 39 reads both choices and creates the world, and slot 41 aborts.
 * The world name travels in the menu title after a fixed prefix, and the two fields are filled
 * while a confirm click is evaluated.
 */
package de.calsarex.weltmanager.listener;

import de.calsarex.weltmanager.WeltManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World.Environment;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InvSafe implements Listener
{
  
  /**
   * Set from the material in slot 4 on confirm: sapling gives large biomes, step gives flat and
   * grass gives normal; it stays null for any other item.
   */
  WorldType type;
  /**
   * Set from the material in slot 5 on confirm: stone, netherrack or end stone map to overworld,
   * nether or end; it stays null otherwise.
   */
  Environment env;

  @EventHandler
  public void onInvInteract(InventoryClickEvent e)
  {
    // Only clicks in an inventory named like a CreateWorld menu are handled, each on its own menu.
    if(e.getInventory().getName().startsWith("§aWelt erstellen §8» "))
    {
      // Slots 19 to 21 hold the type options, and clicking one shows it in slot 4, which the
      // confirm step reads later.
      if(e.getRawSlot() == 19)
      {
        e.getInventory().setItem(4, e.getInventory().getItem(19));
      }
      if(e.getRawSlot() == 20)
      {
        e.getInventory().setItem(4, e.getInventory().getItem(20));
      }
      if(e.getRawSlot() == 21)
      {
        e.getInventory().setItem(4, e.getInventory().getItem(21));
      }
      
      // Slots 23 to 25 likewise feed slot 5, the environment choice.
      if(e.getRawSlot() == 23)
      {
        e.getInventory().setItem(5, e.getInventory().getItem(23));
      }
      if(e.getRawSlot() == 24)
      {
        e.getInventory().setItem(5, e.getInventory().getItem(24));
      }
      if(e.getRawSlot() == 25)
      {
        e.getInventory().setItem(5, e.getInventory().getItem(25));
      }
      
      if(e.getRawSlot() == 39)
      {
        e.getWhoClicked().closeInventory();
        // Cleared first so that a choice parsed on an earlier confirm cannot stand in for an
        // unrecognized item now.
        type = null;
        env = null;
       
        if(e.getInventory().getItem(4).getType() == Material.SAPLING)
        {
          type = WorldType.LARGE_BIOMES;
        }
        else if(e.getInventory().getItem(4).getType() == Material.STEP)
        {
          type = WorldType.FLAT;
        }
        else if(e.getInventory().getItem(4).getType() == Material.GRASS)
        {
          type = WorldType.NORMAL;
        }
        
        if(e.getInventory().getItem(5).getType() == Material.STONE)
        {
          env = Environment.NORMAL;
        }
        else if(e.getInventory().getItem(5).getType() == Material.NETHERRACK)
        {
          env = Environment.NETHER;
        }
        else if(e.getInventory().getItem(5).getType() == Material.ENDER_STONE)
        {
          env = Environment.THE_END;
        }
        
        // Both slots must hold a recognized item, otherwise an error is sent and no world is made.
        if(type != null && env != null)
        { 
        // The name is the title minus the menu prefix, so a title of "§aWelt erstellen §8» Test"
        // gives "Test".
        String name = e.getInventory().getTitle().replaceAll("§aWelt erstellen §8» ", "");
        e.getWhoClicked().sendMessage(WeltManager.prefix + "Die Generation der Welt "+"§c"+name+" "+"§7wird "+"§agestartet"+"§7.");
        
        WorldCreator worldcreator = WorldCreator.name(name);
                worldcreator.environment(env);
                worldcreator.type(type);
              
                // Creation runs inside the click handler, so the success message below is sent
                // after the call returns.
                Bukkit.createWorld(worldcreator);
 
            e.getWhoClicked().sendMessage(WeltManager.prefix + "Die Welt " + "§c"+name+" " + "§7wurde erfolgreich generiert.");
            e.setCancelled(true);
            return;
        }
        else
        {   
            e.getWhoClicked().sendMessage(WeltManager.prefix + "§4Fehler: " + "§cUngültige Werteeingabe.");
            e.setCancelled(true);
            return;
        }        
      }
        if(e.getRawSlot() == 41)
        {
          e.getWhoClicked().closeInventory();
          e.getWhoClicked().sendMessage(WeltManager.prefix + "§cWelterstellung abgebrochen.");
        }
        // Reached for every click except confirm, and cancelling it keeps the option items from
        // being taken out of the menu.
        e.setCancelled(true);
      } 
    }
}
