package de.calsarex.weltmanager.listener;

import de.calsarex.weltmanager.WeltManager;
import de.calsarex.weltmanager.gui.CreateWorld;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World.Environment;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Drives the world creation menu: slots 19 to 21 put a world type into slot 4, slots 23 to 25 put
 * an environment into slot 5, slot 39 confirms and slot 41 aborts.
 */
public class InvSafe implements Listener
{
  
  WorldType type;
  Environment env;

  @EventHandler
  public void onInvInteract(InventoryClickEvent e)
  {
    // Only clicks in an inventory named like the CreateWorld menu are handled.
    if(e.getInventory().getName() == CreateWorld.getInv().getName())
    {
      if(e.getSlot() == 19)
      {
        CreateWorld.getInv().setItem(4, CreateWorld.getInv().getItem(19));
      }
      if(e.getSlot() == 20)
      {
        CreateWorld.getInv().setItem(4, CreateWorld.getInv().getItem(20));
      }
      if(e.getSlot() == 21)
      {
        CreateWorld.getInv().setItem(4, CreateWorld.getInv().getItem(21));
      }
      
      if(e.getSlot() == 23)
      {
        CreateWorld.getInv().setItem(5, CreateWorld.getInv().getItem(23));
      }
      if(e.getSlot() == 24)
      {
        CreateWorld.getInv().setItem(5, CreateWorld.getInv().getItem(24));
      }
      if(e.getSlot() == 25)
      {
        CreateWorld.getInv().setItem(5, CreateWorld.getInv().getItem(25));
      }
      
      if(e.getSlot() == 39)
      {
        e.getWhoClicked().closeInventory();
        type = null;
        env = null;
       
        // The material in slot 4 decides the type: sapling gives large biomes, step gives flat,
        // grass gives normal.
        if(CreateWorld.getInv().getItem(4).getType() == Material.SAPLING)
        {
          type = WorldType.LARGE_BIOMES;
        }
        else if(CreateWorld.getInv().getItem(4).getType() == Material.STEP)
        {
          type = WorldType.FLAT;
        }
        else if(CreateWorld.getInv().getItem(4).getType() == Material.GRASS)
        {
          type = WorldType.NORMAL;
        }
        
        if(CreateWorld.getInv().getItem(5).getType() == Material.STONE)
        {
          env = Environment.NORMAL;
        }
        else if(CreateWorld.getInv().getItem(5).getType() == Material.NETHERRACK)
        {
          env = Environment.NETHER;
        }
        else if(CreateWorld.getInv().getItem(5).getType() == Material.ENDER_STONE)
        {
          env = Environment.THE_END;
        }
        
        // A world is created only when both the type and the environment were resolved from the
        // menu.
        if(type != null && env != null)
        { 
        // The world name is the menu title minus its fixed prefix, so "§aWelt erstellen §8» Farm"
        // yields "Farm".
        String name = CreateWorld.getInv().getTitle().replaceAll("§aWelt erstellen §8» ", "");
        e.getWhoClicked().sendMessage(WeltManager.prefix + "Die Generation der Welt "+"§c"+name+" "+"§7wird "+"§agestartet"+"§7.");
        
        WorldCreator worldcreator = WorldCreator.name(name);
                worldcreator.environment(env);
                worldcreator.type(type);
              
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
        if(e.getSlot() == 41)
        {
          e.getWhoClicked().closeInventory();
          e.getWhoClicked().sendMessage(WeltManager.prefix + "§cWelterstellung abgebrochen.");
        }
        // Every click in this menu is cancelled, so no item can be taken out of it.
        e.setCancelled(true);
      } 
    }
}
