/*
 * Builds the DBFlow definition for one SQLite database named DrataVioDataBase. The constructor
 * first binds each model class to this definition in the shared DatabaseHolder. It then fills the
 * inherited lookup collections, which map each class to its table name, its row adapter and, where
 * one exists, its container adapter. The overridden getters at the end report fixed settings that
 * the library reads for this database.
 */
package com.raizlabs.android.dbflow.config;

import com.dratavio.models.Advertisement;
import com.dratavio.models.Advertisement$Adapter;
import com.dratavio.models.Choice;
import com.dratavio.models.Choice$Adapter;
import com.dratavio.models.CpiCampaign;
import com.dratavio.models.CpiCampaign$Adapter;
import com.dratavio.models.Poll;
import com.dratavio.models.Poll$Adapter;
import com.dratavio.models.Poll$Container;
import com.dratavio.models.PollAnswer;
import com.dratavio.models.PollAnswer$Adapter;
import com.dratavio.models.PollAnswer$Container;
import com.dratavio.models.PollCondition;
import com.dratavio.models.PollCondition$Adapter;
import com.dratavio.models.PollCondition$Container;
import com.dratavio.models.PollContainer;
import com.dratavio.models.PollContainer$Adapter;
import com.dratavio.models.PollContainer$Container;
import com.dratavio.models.PollResponse;
import com.dratavio.models.PollResponse$Adapter;
import com.dratavio.models.PollResponse$Container;
import com.dratavio.models.PollRule;
import com.dratavio.models.PollRule$Adapter;
import com.dratavio.models.PollRule$Container;
import com.dratavio.models.Ticket;
import com.dratavio.models.Ticket$Adapter;
import com.dratavio.models.Ticket$Container;
import com.dratavio.models.TicketMessage;
import com.dratavio.models.TicketMessage$Adapter;
import com.dratavio.models.User;
import com.dratavio.models.User$Adapter;
import com.dratavio.models.User$Container;
import com.dratavio.models.VideoAdvertisement;
import com.dratavio.models.VideoAdvertisement$Adapter;

/**
 * Registers the thirteen model classes of the DrataVioDataBase database with DBFlow, along with
 * each one's table name, adapter and, for some, a container adapter.
 */
public final class DrataVioDataBase$Database extends BaseDatabaseDefinition {



    /**
     * Takes the holder shared across databases and records this definition as the owner of each
     * model class. A later lookup by class in that holder then yields this object, which makes the
     * holder the link between a model type and its database.
     */
    public DrataVioDataBase$Database(DatabaseHolder holder) {
        
                holder.putDatabaseForTable(PollRule.class, this);
                holder.putDatabaseForTable(Poll.class, this);
                holder.putDatabaseForTable(Choice.class, this);
                holder.putDatabaseForTable(PollCondition.class, this);
                holder.putDatabaseForTable(CpiCampaign.class, this);
                holder.putDatabaseForTable(TicketMessage.class, this);
                holder.putDatabaseForTable(VideoAdvertisement.class, this);
                holder.putDatabaseForTable(Advertisement.class, this);
                holder.putDatabaseForTable(PollAnswer.class, this);
                holder.putDatabaseForTable(PollContainer.class, this);
                holder.putDatabaseForTable(User.class, this);
                holder.putDatabaseForTable(PollResponse.class, this);
                holder.putDatabaseForTable(Ticket.class, this);
                
                // Each model gets three entries in the same order. It is appended to the model
                // list, its table name is keyed to the class (for example "rules" resolves to
                // PollRule), and a new adapter is stored under the class. Because modelTableNames
                // is keyed by name, two models sharing a name would leave only the later one; the
                // thirteen names here are all distinct.
                models.add(PollRule.class);
                 modelTableNames.put("rules", PollRule.class);
                modelAdapters.put(PollRule.class, new PollRule$Adapter());
                
                models.add(Poll.class);
                 modelTableNames.put("polls", Poll.class);
                modelAdapters.put(Poll.class, new Poll$Adapter());
                
                models.add(Choice.class);
                 modelTableNames.put("choices", Choice.class);
                modelAdapters.put(Choice.class, new Choice$Adapter());
                
                models.add(PollCondition.class);
                 modelTableNames.put("condition", PollCondition.class);
                modelAdapters.put(PollCondition.class, new PollCondition$Adapter());
                
                models.add(CpiCampaign.class);
                 modelTableNames.put("cpi_campaign", CpiCampaign.class);
                modelAdapters.put(CpiCampaign.class, new CpiCampaign$Adapter());
                
                models.add(TicketMessage.class);
                 modelTableNames.put("ticket_message", TicketMessage.class);
                modelAdapters.put(TicketMessage.class, new TicketMessage$Adapter());
                
                models.add(VideoAdvertisement.class);
                 // Table names are literal strings in mixed styles, such as "videoAd" here, the
                 // singular "condition" above and "poll_answers" below. A lookup by name must
                 // match the exact string, since no name is derived from its class name.
                 modelTableNames.put("videoAd", VideoAdvertisement.class);
                modelAdapters.put(VideoAdvertisement.class, new VideoAdvertisement$Adapter());
                
                models.add(Advertisement.class);
                 modelTableNames.put("advertisements", Advertisement.class);
                modelAdapters.put(Advertisement.class, new Advertisement$Adapter());
                
                models.add(PollAnswer.class);
                 modelTableNames.put("poll_answers", PollAnswer.class);
                modelAdapters.put(PollAnswer.class, new PollAnswer$Adapter());
                
                models.add(PollContainer.class);
                 modelTableNames.put("poll_container", PollContainer.class);
                modelAdapters.put(PollContainer.class, new PollContainer$Adapter());
                
                models.add(User.class);
                 modelTableNames.put("user", User.class);
                modelAdapters.put(User.class, new User$Adapter());
                
                models.add(PollResponse.class);
                 modelTableNames.put("poll_responses", PollResponse.class);
                modelAdapters.put(PollResponse.class, new PollResponse$Adapter());
                
                models.add(Ticket.class);
                 modelTableNames.put("ticket", Ticket.class);
                modelAdapters.put(Ticket.class, new Ticket$Adapter());
                

        
                // Container adapters are registered for only eight of the models. Choice,
                // CpiCampaign, TicketMessage, VideoAdvertisement and Advertisement get none, so a
                // lookup in this map for any of those five classes finds no entry.
                modelContainerAdapters.put(Ticket.class, new Ticket$Container());
            modelContainerAdapters.put(PollRule.class, new PollRule$Container());
            modelContainerAdapters.put(PollResponse.class, new PollResponse$Container());
            modelContainerAdapters.put(PollAnswer.class, new PollAnswer$Container());
            modelContainerAdapters.put(PollContainer.class, new PollContainer$Container());
            modelContainerAdapters.put(PollCondition.class, new PollCondition$Container());
            modelContainerAdapters.put(User.class, new User$Container());
            modelContainerAdapters.put(Poll.class, new Poll$Container());
            
    }

    /**
     * Returns true, telling the library that this database uses foreign key relations between its
     * tables.
     */
    @Override
    public final boolean isForeignKeysSupported() {
        return true;
    }

    /**
     * Returns false, so the library is not asked to run its consistency check on this database.
     */
    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    /**
     * Returns false, so no backup copy of this database is requested from the library.
     */
    @Override
    public final boolean backupEnabled() {
        return false;
    }

    /**
     * This name identifies the database to the library. Changing it would open a different
     * database, so rows stored under the old name would no longer be reached.
     */
    @Override
    public final String getDatabaseName() {
        return "DrataVioDataBase";
    }

    /**
     * The schema version, 10, is handed to SQLite's open helper. An installed database with a
     * lower version goes through upgrade handling when it is next opened, so this number has to
     * rise whenever a table's layout changes.
     */
    @Override
    public final int getDatabaseVersion() {
        return 10;
    }


}
