/*
 * Represents a non-player character placed in the world from a template looked up by `idd` in
 * `DataCenter`. The constructor sizes the character from that template and picks a random facing.
 * `update` runs once per tick: it steps the animation frame chosen by `status`, ticks the effects,
 * and clears a finished chat bubble. `drawBody` and `drawNameplate` then paint the body frame, the
 * name lines, the focus marker and the bubble. Status 6 skips animation, body drawing and the
 * nameplate. Id 72 takes its name and body frames from the custom fields in `GameSrc`.
 */
package valvonix;

import java.util.Vector;

public class Npc extends Entity
{

    /**
     * The template at index `id` must already exist, because `setSize` reads its width and height.
     * Facing is set to 3 or 2 with equal odds. Id 28 starts with effect 182 attached.
     */
    public Npc(byte status, int id, int x, int y)
    {
        this.status = status;
        idd = (short) id;
        setXY(x, y);
        setSize(getNpcTemplate().width, getNpcTemplate().height);
        if (Utlis.nextInt(2) == 0)
        {
            dir = 3;
        }
        else
        {
            dir = 2;
        }
        if (id == 28)
        {
            this.effects.addElement(new LangLa_Effect(182, 0, 0, -1));
        }
    }

    public NpcTemplate getNpcTemplate()
    {
        // Indexes the array directly, so an `idd` outside its bounds throws.
        return DataCenter.gI().NpcTemplate[this.idd];
    }

    public void snapToGround()
    {
        // Ids 107 and 108, and any NPC with status 6, keep their y. The others move to the
        // ground's y when `findGround` returns one. `setXY` runs in every case.
        if (this.idd != 107 && this.idd != 108 && this.status != 6)
        {
            XYEntity ground = Char.findGround(this.cx, this.cy);
            if (ground != null)
            {
                this.cy = ground.cy;
            }
        }
        this.setXY(this.cx, this.cy);
    }

    @Override
    public int getLeft()
    {
        // Integer division trims odd widths: with cx 100 and width 31, left is 85 and right is
        // 115.
        return this.cx - this.width / 2;
    }

    @Override
    public int getRight()
    {
        return this.cx + this.width / 2;
    }

    @Override
    public int getTop()
    {
        // `cy` is the bottom edge, so the top lies `height` above it.
        return this.cy - this.height;
    }

    @Override
    public int getBottom()
    {
        return this.cy;
    }

    public void update()
    {
        try
        {
            // NPC 72 is only shown while a custom name is set
            if (idd == 72)
            {
                if (GameSrc.gI().customNpcName.length() > 0)
                {
                    status = 0;
                }
                else
                {
                    status = 6;
                }
            }
            // The template is shared by every NPC built from it, so resetting hp or mp to 100 here
            // also changes the text every one of them shows.
            if (getNpcTemplate().hp <= 0)
            {
                getNpcTemplate().hp = 100;
            }
            if (getNpcTemplate().mp <= 0)
            {
                getNpcTemplate().mp = 100;
            }
            if (this.status != 6)
            {
                if (this.bubble != null && this.bubble.update(this.getDisplayX(), this.cy - this.height + 2))
                {
                    this.bubble = null;
                }
                // The step wraps around: with a sequence of length 4 it runs 0, 1, 2, 3, 0.
                // `status` must be a valid row of `frameSequences`.
                this.animStep++;
                if (this.animStep >= getNpcTemplate().frameSequences[this.status].length)
                {
                    this.animStep = 0;
                }
                this.frameIndex = getNpcTemplate().frameSequences[this.status][this.animStep];
                // Iterating backwards means removing the current effect never skips the next one.
                for (int i = this.effects.size() - 1; i >= 0; i--)
                {
                    LangLa_Effect eff = (LangLa_Effect) this.effects.elementAt(i);
                    eff.update(this);
                    if (eff.isFinished())
                    {
                        this.effects.removeElement(eff);
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public void drawBody(Graphics g)
    {
        try
        {
            if (this.status != 6 && !Utlis.shouldSkipDraw())
            {
                // For id 72, the frame index comes from its own template's sequence but is applied
                // to the custom template's frames.
                LangLa_Frame frame = getNpcTemplate().frames[this.frameIndex];
                if (idd == 72)
                {
                    frame = DataCenter.gI().NpcTemplate[GameSrc.gI().customNpcTemplateId].frames[this.frameIndex];
                }
                for (int k = 0; k < frame.parts.length; k++)
                {
                    // Id 72 is always drawn unmirrored. A flipped NPC, or one whose template has
                    // `indexData` 235, gets a mirrored transform and a negated x offset.
                    if (idd == 72)
                    {
                        LangLa_Sprites.draw(g, frame.parts[k].imageId, Utlis.getTransform(frame.parts[k].transform), this.cx + frame.parts[k].dx, this.cy + frame.parts[k].dy, 33);
                    }
                    else if (!isFlipped() && (getNpcTemplate().indexData != 235 && idd != 72))
                    {
                        LangLa_Sprites.draw(g, frame.parts[k].imageId, Utlis.getTransform(frame.parts[k].transform), this.cx + frame.parts[k].dx, this.cy + frame.parts[k].dy, 33);
                    }
                    else
                    {
                        // mirrored: flip the transform and the horizontal offset
                        LangLa_Sprites.draw(g, frame.parts[k].imageId, Utlis.getMirroredTransform(frame.parts[k].transform), this.cx - frame.parts[k].dx, this.cy + frame.parts[k].dy, 33);
                    }
                }
                if (this.idd == 47)
                {
                    LangLa_Sprites.draw(g, 4139, 0, this.cx + 30, this.cy, 33);
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public String getName()
    {
        // Id 75 has a different name only on map 86.
        if (this.idd == 75)
        {
            if (GameSrc.gI().mapID == KonohaSchool.MAP_ID)
            {
                return "Ông Già Noel";
            }
        }
        if (idd == 72)
        {
            return GameSrc.gI().customNpcName;
        }
        else
        {
            return getNpcTemplate().name;
        }
    }

    @Override
    public String getHpText()
    {
        // Both sides show the same template value, for example "100/100".
        return getNpcTemplate().hp + "/" + getNpcTemplate().hp;
    }

    @Override
    public String getMpText()
    {
        return getNpcTemplate().mp + "/" + getNpcTemplate().mp;
    }

    public int getVariant()
    {
        // Always gives 1 to 5; for example, idd 47 gives 3.
        return this.idd % 5 + 1;
    }

    @Override
    public void drawNameplate(Graphics g)
    {
        if (getNpcTemplate().indexData == 235 || GameSrc.gI().hideNameplates || status == 4 || status == 6)
        {
            return;
        }
        int x = this.cx;
        // Starts just below the top edge; each line drawn moves up 10 pixels.
        int y = this.cy - this.height + 2;

        // Ids 0 and 1 get no name lines, but can still show the focus marker and the bubble.
        if (this.idd >= 2)
        {
            if (idd == 72)
            {
                y -= 10;
                // The custom name goes on the lower line and the template name above it, in the
                // styled font.
                mFont.drawString(g, GameSrc.gI().customNpcName, x, y, 2, -1);
                y -= 10;
                mFont.drawStyledString(mFont.bold, g, getNpcTemplate().name, x, y, 2, -16648198, 3, 0);
            }
            else
            {
                y -= 10;
                mFont.drawString(g, this.getName(), x, y, 2, -1);

                if (getNpcTemplate().detail.length() > 0)
                {
                    y -= 10;
                    mFont.drawString(g, getNpcTemplate().detail, x, y, 2, -7812062);
                }
            }
        }
        if (GameSrc.gI().focusedEntity != null && GameSrc.gI().focusedEntity.equals(this))
        {
            y -= 10;
            // The marker sits 10 pixels above the highest line drawn.
            GameSrc.gI().focusIndicator.setXY(x, y);
            GameSrc.gI().focusIndicator.paint(g, 0, 0);
        }
        if (this.bubble != null)
        {
            this.bubble.paint(g);
        }
    }

    @Override
    public int getKind()
    {
        // Id 47 reports kind 4; every other id reports kind 3.
        return this.idd == 47 ? 4 : 3;
    }
    public short idd;
    public byte frameIndex;
    /**
     * Holds `LangLa_Effect` instances; `update` casts each element back to that type.
     */
    public Vector effects = new Vector<>();
    public LangLa_ChatBubble bubble;
}
