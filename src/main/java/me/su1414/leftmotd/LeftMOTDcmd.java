/*
 * Handles the Bukkit reload command. A sender lacking LeftMOTD.reload, or giving no argument or a
 * first argument other than reload (any case), gets a message and false; otherwise the config is
 * re-read into FromConfig.
 */
package me.su1414.leftmotd;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LeftMOTDcmd implements CommandExecutor{
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String l, String[] args) {
        if(!sender.hasPermission("LeftMOTD.reload")){
            sender.sendMessage("§4You don't have permission.");
            // Returning false also makes Bukkit print the command's usage text.
            return false;
        }
        if(args.length == 0) {
            sender.sendMessage("§7Correct usage: /leftMOTD reload");
            return false;
        }
        if(!args[0].equalsIgnoreCase("reload")){
            sender.sendMessage("§7Correct usage: /leftMOTD reload");
            return false;
        }
        // Re-reads config.yml, retranslates the message lists and slot format from it, then saves
        // the address map.
        Main.getInst().reloadConfig();
        Utils.getFromConfig().reload(Main.getInst().getConfig());
        sender.sendMessage("§aConfig reloaded.");
        return true;
    }
}
